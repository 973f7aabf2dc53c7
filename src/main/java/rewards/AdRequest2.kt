package rewards

/**
 * What a rewarded ad unlocks. The ordinal picks the feature code the rewarded-ads dialog prices;
 * [feature] is the code BillingRepository unlocks for a watched ad: HistoryDelete 1, PdfExport 3,
 * ExportImport 2, FulltextSearch 10; QuestionAnswer and SearchByImageServiceV2 are one-off rewards
 * without a feature (0). [id] names the request in analytics, [placement] is the ad placement it is
 * shown in.
 */
enum class AdRequest2(val id: String, val placement: String, val feature: Int) {
    HistoryDelete("history_delete", "history_delete", 1),
    QuestionAnswer("question_answer", "question_answer", 0),
    SearchByImageServiceV2("search_by_image", "search_by_image", 0),
    PdfExport("print_pdf", "print_pdf", 3),
    ExportImport("export_import", "export_import", 2),
    FulltextSearch("fulltext_search", "fulltext_search", 10)
}
