/*
 * Pairs a first-letter string with an integer index.
 */
package app.data.pair

data class FirstLetter(

    val firstLetter: String,
    val numIndex: Int
)
