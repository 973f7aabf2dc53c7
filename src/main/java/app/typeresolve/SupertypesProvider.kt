/*
 * Supplies a class descriptor's supertypes as graph neighbors, mapped lazily through
 * SupertypeClassMapper with null results dropped.
 */
package app.typeresolve

import descriptors.ClassDescriptor
import graph.Neighbors

object SupertypesProvider : Neighbors<ClassDescriptor> {
  override fun getNeighbors(descriptor: ClassDescriptor): Iterable<ClassDescriptor> =
    descriptor.getTypeConstructor().getSupertypes().asSequence().mapNotNull(SupertypeClassMapper.INSTANCE).asIterable()
}
