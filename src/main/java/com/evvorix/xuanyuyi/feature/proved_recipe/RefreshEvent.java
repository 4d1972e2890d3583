/*
 * An empty EventBus event; UsageRecordRecipeFragment reloads its first page on receiving one.
 */
package com.evvorix.xuanyuyi.feature.proved_recipe;

class RefreshEvent {
}
