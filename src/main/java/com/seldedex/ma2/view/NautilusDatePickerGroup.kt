/*
 * A compound date field: it inflates a layout with a title, a date label and a tappable area, and
 * tapping that area opens a DatePickerDialog. The dialog starts on the current `date`, or on
 * today's date when `date` is unset. A picked date is stored back into `date`, shown using
 * `dateFormat`, and reported to `onDateSetListener` with a 1-based month. The title, date and
 * format setters refresh their text views right away. The first day of week and the min/max limits
 * are read each time the dialog opens, so changes to them apply from the next tap.
 */
package com.seldedex.ma2.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import java.util.Calendar
import java.util.Locale

class NautilusDatePickerGroup @JvmOverloads constructor (
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    private lateinit var inflater: LayoutInflater

    var firstDayOfWeek: DayOfWeekType? = null

    /**
     * Setting a null or empty title hides the title view instead of showing blank space.
     */
    var datePickerTitle: String? = null
        set(value) {
            field = value
            initTitleTextView()
        }

    var contentId: Int? = null

    var contentGroupId: Int? = null

    /**
     * A date alone does not change the label: text appears only once `dateFormat` is also set, and
     * until then the previous text stays.
     */
    var date: NautilusZonedDateTime? = null
        set(value) {
            field = value
            this.initDateTextView()
        }

    var dateFormat: String? = null
        set(value) {
            field = value
            this.initDateTextView()
        }

    var pickableMinDate: NautilusZonedDateTime? = null
    var pickableMaxDate: NautilusZonedDateTime? = null

    var onDateSetListener: OnDateSetListener? = null

    var datePickerGroupEnabled: Boolean = true
        set(value) {
            datePickerLayout.isEnabled = value
            dateTextView.isEnabled = value
            field = value
        }

    /**
     * `typeValue` holds the `Calendar` day constants, which is what `DatePicker.firstDayOfWeek`
     * expects.
     */
    enum class DayOfWeekType(val typeValue: Int) {
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY)
    }

    /**
     * `monthOfYear` is 1-based here (1 to 12), unlike the zero-based month that DatePicker
     * reports.
     */
    interface OnDateSetListener {
        fun onDateSet(
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int
        )
    }

    private lateinit var titleTextView: MaterialTextView
    private lateinit var dateTextView: MaterialTextView
    private lateinit var datePickerLayout: LinearLayout

    companion object {
        private const val FORMAT_YEAR = "yyyy"
        private const val FORMAT_MONTH = "MM"
        private const val FORMAT_DAY = "dd"
        // DatePicker months are zero-based
        private const val OFFSET_MONTH = 1
    }

    /**
     * Inflating with `this` as root attaches the children to this layout, so the `findViewById`
     * lookups must run after it; the lateinit views are unusable before that.
     */
    init {
        inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_date_picker_group, this).also {
            titleTextView = findViewById(R.id.title_text)
            dateTextView = findViewById(R.id.date_text)
            datePickerLayout = findViewById(R.id.date_picker_layout)
            datePickerLayout.setOnClickListener { this.showDatePickerDialog() }
        }
    }

    /**
     * When the title is null or empty, the view becomes GONE and keeps its old text rather than
     * being cleared.
     */
    private fun initTitleTextView() {
        datePickerTitle.let {
            if (!it.isNullOrEmpty()) {
                titleTextView.text = it
            }
            titleTextView.visibility = if (it.isNullOrEmpty()) GONE else VISIBLE
        }
    }

    /**
     * A null result leaves the current label unchanged, so the displayed text is never cleared
     * here.
     */
    private fun initDateTextView() {
        formattedDateText()?.let { dateTextView.text = it }
    }

    /**
     * Returns null unless both a format and a date string exist; otherwise the date string is
     * reformatted into `format`.
     */
    private fun formattedDateText() : String? {
        val format = dateFormat ?: return null
        return date?.dateTimeString?.let { DatetimeUtil.changeFormat(it, format = format) }
    }

    private fun showDatePickerDialog() {
        // Each of year, month and day falls back to now on its own when it cannot be read from
        // `date`. The month is shifted to zero-based, e.g. "03" → 3 → 2 for March.
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year: Int, month: Int, day: Int ->
                this.date = NautilusZonedDateTime(DatetimeUtil.modifyDatetime(DatetimeUtil.now(), year = year, month = month + OFFSET_MONTH, dayOfMonth = day))
                this.initDateTextView()
                // DatePicker gives March as 2, so the listener receives 2 + 1 = 3.
                this.onDateSetListener?.onDateSet(year, month + OFFSET_MONTH, day)
            },
            toDateItem(FORMAT_YEAR) ?: toNowDateItem(FORMAT_YEAR),
            (toDateItem(FORMAT_MONTH) ?: toNowDateItem(FORMAT_MONTH)) - OFFSET_MONTH,
            toDateItem(FORMAT_DAY) ?: toNowDateItem(FORMAT_DAY)
        )

        val datePicker = datePickerDialog.datePicker

        // When unset, the DatePicker keeps its locale default.
        firstDayOfWeek?.let {
            datePicker.firstDayOfWeek = it.typeValue
        }
        // The limits become epoch milliseconds through `toEpochMilli` below; when a limit is
        // unset, the picker stays unbounded on that side.
        pickableMinDate?.let { datePicker.minDate = it.toEpochMilli() }
        pickableMaxDate?.let { datePicker.maxDate = it.toEpochMilli() }

        datePickerDialog.show()
    }

    /**
     * Formats the current time with one field pattern and parses it as a number, e.g. "MM" giving
     * "07" becomes 7.
     */
    private fun toNowDateItem(pattern: String): Int {
        return DatetimeUtil.changeFormat(DatetimeUtil.now(), format = pattern).toInt()
    }

    /**
     * Null when there is no date or the reformatted field is null, which lets callers fall back to
     * `toNowDateItem`.
     */
    private fun toDateItem(pattern: String): Int? {
        return date?.dateTimeString?.let {
            DatetimeUtil.changeFormat(it, format = pattern)?.toInt()
        }
    }

    /**
     * Parses `dateTimeString` as a pattern with a trailing zone offset, so the offset inside the
     * string decides the instant returned.
     */
    private fun NautilusZonedDateTime.toEpochMilli(): Long {
        return DatetimeUtil.getEpochMilli(
            this.dateTimeString,
            "uuuu-MM-dd'T'HH:mm:ssXXX",
            Locale.JAPAN
        )
    }
}
