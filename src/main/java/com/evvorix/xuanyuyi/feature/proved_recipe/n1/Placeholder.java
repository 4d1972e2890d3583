package com.evvorix.xuanyuyi.feature.proved_recipe.n1;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class Placeholder {
}
