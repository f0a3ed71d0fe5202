/*
 * Turns storage entries and orders into column-wise tables. Each builder walks its list once and
 * appends one formatted cell per entry to parallel lists, then wraps each list in a TableColumn
 * with a localized header. Cell i of every column belongs to the same entry, so the input order is
 * the row order. findLargestEntry picks the entry with the latest end date.
 */
package app.account

import account.model.OpsOrder
import account.model.Storage
import android.content.Context
import app.date.formatDateWithDefaults
import app.res.R
import app.ui.auth.TableColumn

object StorageFormatter {

  fun findLargestEntry(storageList: List<Storage>) = findLargest(storageList)

  /**
   * A one-entry list returns that entry directly. Otherwise the entry with the greatest endDate
   * wins, and the first one wins on ties. An empty list makes maxByOrNull return null and the !!
   * throws, so callers must check for emptiness first.
   */
  private fun findLargest(storageList: List<Storage>) = when (storageList.size) {
    1 -> storageList.first()
    else -> {
      storageList.maxByOrNull { it.endDate }!!
    }
  }

  /**
   * Truncating integer division by 1000: 2500 MB gives 2, and 999 MB gives 0.
   */
  private fun storageUsedInGigaByte(megabytes: Int): Int {
    return megabytes / 1000
  }

  fun storageSections(context: Context, sortedStorageList: List<Storage>) =
    buildStorageSections(context, sortedStorageList)

  private fun buildStorageSections(
    context: Context,
    sortedStorageList: List<Storage>
  ): List<TableColumn> {
    // An empty storage list gives no columns at all, not even headers.
    if (sortedStorageList.isNotEmpty()) {
      val tableColumns = ArrayList<TableColumn>()

      val startDateList = ArrayList<String>()
      val endDateList = ArrayList<String>()
      val amountList = ArrayList<String>()


      for (storage in sortedStorageList) {
        startDateList.add(
          formatDateWithDefaults(storage.startDate)
        )
        endDateList.add(
          formatDateWithDefaults(storage.endDate)
        )

        // Only the exact value "gift" gets the first label; any other value, including a different
        // casing, gets the second.
        val type = if (storage.type == "gift") {
          context.resources.getString(R.string.V2)
        } else {
          context.resources.getString(R.string.D4)
        }
        // For example, amountInMegaBytes 5000 gives the label followed by " 5 GB".
        val amount = type + " " + storageUsedInGigaByte(storage.amountInMegaBytes) + " GB"

        amountList.add(amount)
      }

      // Columns are added in the order start date, end date, amount.
      tableColumns.add(
        TableColumn(context.resources.getString(R.string.m), startDateList)
      )
      tableColumns.add(
        TableColumn(context.resources.getString(R.string.G), endDateList)
      )
      tableColumns.add(
        TableColumn(context.resources.getString(R.string.D), amountList)
      )

      return tableColumns
    }
    return emptyList()
  }

  fun orderSections(context: Context, orders: List<OpsOrder>?) = buildOrderSections(context, orders)

  private fun buildOrderSections(context: Context, orders: List<OpsOrder>?): List<TableColumn> {
    // A non-null but empty list still yields four header-only columns, unlike the storage table,
    // which yields none.
    if (orders != null) {
      val tableColumns = ArrayList<TableColumn>()
      val dateList = ArrayList<String>()
      val orderNumberList = ArrayList<String>()
      val orderSumList = ArrayList<String>()
      val bonusList = ArrayList<String>()


      for (order in orders) {
        dateList.add(formatDateWithDefaults(order.timestamp))
        orderNumberList.add(order.orderId)
        orderSumList.add(order.billSumFormatted)

        // A missing bonus becomes an empty cell, so bonusList keeps the same length as the other
        // columns.
        val imgID = order.discountBonusFormatted
        val bonusImage = imgID ?: ""
        bonusList.add(bonusImage)
      }
      // Columns are added in the order date, order number, sum, bonus.
      tableColumns.add(
        TableColumn(context.resources.getString(R.string.m), dateList)
      )
      tableColumns.add(
        TableColumn(context.resources.getString(R.string.s), orderNumberList)
      )
      tableColumns.add(
        TableColumn(context.resources.getString(R.string.v), orderSumList)
      )
      tableColumns.add(
        TableColumn(context.resources.getString(R.string.n), bonusList)
      )

      return tableColumns
    }
    return emptyList()
  }
}
