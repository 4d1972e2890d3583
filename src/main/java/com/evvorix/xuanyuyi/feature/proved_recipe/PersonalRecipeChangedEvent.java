package com.evvorix.xuanyuyi.feature.proved_recipe;

/**
 * Posted when a personal recipe is published, saved, signed, collected, uncollected or no longer
 * shared; the personal recipe list and detail reload on it. It carries no state.
 */
public class PersonalRecipeChangedEvent {
}
