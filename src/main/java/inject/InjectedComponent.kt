package inject

/**
 * A component that provides the object it was built for.
 */
interface InjectedComponent {
    fun provide(): Any?
}
