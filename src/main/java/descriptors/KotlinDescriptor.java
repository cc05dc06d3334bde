/*
 * Empty final class that implements a_2 and adds no members.
 */
package descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.a_2;

public final class KotlinDescriptor implements a_2 {}
