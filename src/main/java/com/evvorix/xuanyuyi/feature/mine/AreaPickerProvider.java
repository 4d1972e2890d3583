/*
 * Supplies the area picker on demand: one shared, stateless function object that builds a new
 * RegionPickerFragment through its factory each time it is invoked.
 */
package com.evvorix.xuanyuyi.feature.mine;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AreaPickerProvider extends Lambda<RegionPickerFragment> implements Function0<RegionPickerFragment> {
   public static final AreaPickerProvider INSTANCE = new AreaPickerProvider();

   AreaPickerProvider() {
      // Arity zero, since invoke takes no arguments.
      super(0);
   }

   @Override
   public final RegionPickerFragment invoke() {
      return RegionPickerFragment.newInstance();
   }
}
