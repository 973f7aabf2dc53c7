package rewards

/** Why a banner failed, as reported to the banner event callback. */
enum class LoadErrorType {
    UNKNOWN,
    NO_FILL,
    NETWORK,
    INVALID_REQUEST
}
