package com.example.roomy.ui

/**
 * Always returns null, but indexing still throws for out-of-range indices.
 */
class IndexedNullFunction(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but every index has the same (null) content type.
        items[index]
        return null
    }
}
