/*
 * Provides one shared PROTECTED_STATIC instance, built with the name "protected_static" and true
 * for isPublicAPI. b returns a fixed display string and c returns i1_2.c.
 */
package app.visibility;

import kotlin.reflect.jvm.internal.impl.descriptors.i1_2;
import kotlin.reflect.jvm.internal.impl.descriptors.m1_2;

public final class ProtectedStaticVisibility extends m1_2 {
   public static final ProtectedStaticVisibility PROTECTED_STATIC = new ProtectedStaticVisibility("protected_static", true);

   public ProtectedStaticVisibility(String name, boolean isPublicAPI) {
      super(name, isPublicAPI);
   }

   @Override
   public final String b() {
      return "protected/*protected static*/";
   }

   @Override
   public final m1_2 c() {
      return i1_2.c;
   }
}
