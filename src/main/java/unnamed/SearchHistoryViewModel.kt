package unnamed

/**
 * The search screen's history part; the keywords themselves are HotSearchViewModel's.
 */
class SearchHistoryViewModel
