package com.evvorix.xuanyuyi.feature.proved_recipe.event;

/**
 * Posted after a recipe was published or its sharing stopped, so the detail reloads.
 */
public class AddRecipeSuccessEvent {
}
