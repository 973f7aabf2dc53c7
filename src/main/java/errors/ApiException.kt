package errors

import java.io.IOException

/**
 * A remote API call could not be made or its reply could not be read.
 */
class ApiException(message: String?) : IOException(message)
