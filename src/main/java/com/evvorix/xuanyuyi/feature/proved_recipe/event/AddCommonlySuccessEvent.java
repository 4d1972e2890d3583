package com.evvorix.xuanyuyi.feature.proved_recipe.event;

/**
 * Posted after a commonly used recipe was added, so the list reloads.
 */
public class AddCommonlySuccessEvent {
}
