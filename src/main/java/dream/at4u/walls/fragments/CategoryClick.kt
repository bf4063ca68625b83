/*
 * Callback that hands a chosen category name to whatever implements it.
 */
package dream.at4u.walls.fragments

interface CategoryClick {
    fun onClick(catName: String)
}
