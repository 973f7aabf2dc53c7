/*
 * Traversal handler that adds, to a caller-owned set, the items the selector picks from classes
 * whose static scope is a BlockContentLoader. The starting class itself never contributes.
 */
package app.typeresolve

import descriptors.ClassDescriptor
import graph.NodeHandler
import scopes.MemberScope

class StaticScopeCollector<R>(
  val startClass: ClassDescriptor?,
  val collected: MutableSet<R>,
  val selector: (BlockContentLoader) -> Collection<R>
) : NodeHandler<ClassDescriptor, Unit>() {

  override fun beforeChildren(current: ClassDescriptor): Boolean {
    // This is an identity comparison, so only the exact startClass instance is excluded.
    if (current !== this.startClass) {
      val memberScope: MemberScope = current.getStaticScope()
      if (memberScope is BlockContentLoader) {
        this.collected.addAll(this.selector.invoke(memberScope))
        // Returns false only for a class that contributed items.
        return false
      }
    }
    return true
  }

  /**
   * Produces no value, because the caller reads its own collected set.
   */
  override fun result() {
  }
}
