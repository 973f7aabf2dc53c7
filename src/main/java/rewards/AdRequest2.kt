package rewards

/**
 * What a rewarded ad unlocks. The ordinal picks the feature code the rewarded-ads dialog prices
 * and BillingRepository grants: HistoryDelete 1, PdfExport 3, ExportImport 2, FulltextSearch 10;
 * QuestionAnswer and SearchByImageServiceV2 are one-off rewards without a feature code.
 * [id] names the request in analytics, [placement] is the ad placement it is shown in.
 */
enum class AdRequest2(val id: String, val placement: String) {
    HistoryDelete("history_delete", "history_delete"),
    QuestionAnswer("question_answer", "question_answer"),
    SearchByImageServiceV2("search_by_image", "search_by_image"),
    PdfExport("print_pdf", "print_pdf"),
    ExportImport("export_import", "export_import"),
    FulltextSearch("fulltext_search", "fulltext_search")
}
