package http

/**
 * The application component's HTTP client binding (DI id 35). No code in the tree asks the
 * component for it, so it carries no members.
 */
class HttpClientFactory
