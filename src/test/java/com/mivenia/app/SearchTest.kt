package com.mivenia.app

import com.mivenia.app.utils.CacheUtil
import com.mivenia.app.viewmodel.SearchViewModel
import com.sylatro.library.ext.toJson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search: the words searched are kept as SearchActivity keeps them, read back when it opens, and cleared. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun historyIsKeptAndCleared() {
        val vm = SearchViewModel()
        CacheUtil.setSearchHistory(arrayListOf("Moon", "Harbor").toJson())
        vm.getHistoryData_2()
        assertEquals(listOf("Moon", "Harbor"), vm.historyData.value)
        CacheUtil.setSearchHistory(ArrayList<String>().toJson())
        vm.getHistoryData_2()
        assertEquals(emptyList<String>(), vm.historyData.value)
    }
}
