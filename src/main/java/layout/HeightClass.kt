package layout

/**
 * The window height class: small below 600 dp, medium from 600 dp, large from 900 dp.
 */
enum class HeightClass {
    SMALL_HEIGHT,
    MEDIUM_HEIGHT,
    LARGE_HEIGHT,
}
