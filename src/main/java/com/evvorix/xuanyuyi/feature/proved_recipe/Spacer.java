package com.evvorix.xuanyuyi.feature.proved_recipe;

/**
 * Declares no fields or methods, so instances carry no state.
 */
public class Spacer {
}
