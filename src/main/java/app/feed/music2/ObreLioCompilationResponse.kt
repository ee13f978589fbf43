package app.feed.music2

import com.app.feed.model.MusicSetBean
import jh.a_2
import jh.c_2

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
internal data class ObreLioCompilationResponse(
    @a_2
    @c_2("compilationName")
    val compilationName: String? = null,
    @a_2
    @c_2("page")
    val page: Int = 0,
    @a_2
    @c_2("pagesCount")
    val pagesCount: Int = 0,
    @a_2
    @c_2("list")
    val   list: List<MusicSetBean> = emptyList()
)
