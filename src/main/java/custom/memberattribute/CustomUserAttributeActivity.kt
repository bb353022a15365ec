/*
 * Shows a form with three spinners for prefecture, gender and birth year, fills them from the
 * stored user attributes, and uploads the edited values. Each spinner listener copies the chosen
 * list entry into a current* field, and the submit path reads only those fields. The load runs
 * last in onCreate and creates userAttributeUpdater, which submit needs; if the load fails, a
 * dialog closes the screen as cancelled. Submit needs a prefecture, writes all three fields into
 * the updater, then builds and uploads an attribute before finishing with RESULT_OK, while skip
 * finishes with RESULT_OK without sending anything.
 */
package custom.memberattribute

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.databinding.ActivityCustomUserAttributeBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import custom.memberattribute.MemberAttributesMigrationHelper.SelectableGender
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomUserAttributeActivity : AppCompatActivity() {
  /**
   * May contain null entries; a null is shown as the placeholder label and counts as no prefecture
   * chosen.
   */
  private val prefectures: List<NautilusPrefectureCode?> =
    MemberAttributesMigrationHelper.getNautilusPrefectureCodeList()

  private val genders: List<SelectableGender> =
    MemberAttributesMigrationHelper.SelectableGender.values().toList()

  /**
   * Lazy, so the current year is read when onCreate first fills the spinner. The placeholder is
   * appended after the last year and the list is then reversed, so index 0 is the placeholder,
   * index 1 the current year and the last index 1900; a current year Y gives Y − 1898 entries.
   */
  private val years: List<String> by lazy {
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    (1900..currentYear).map { year -> "${year}年" }.toMutableList()
      .apply {
        add("選択してください")
        reverse()
      }
  }

  /**
   * Not private because the send error handler re-enables buttonSubmit through it.
   */
  lateinit var binding: ActivityCustomUserAttributeBinding
  private var currentPrefecture: NautilusPrefectureCode? = null
  private var currentGender: SelectableGender? = null
  /**
   * Either empty, meaning no year chosen, or one entry of years such as Y年.
   */
  private var currentBirthYear: String = ""
  /**
   * Assigned only after the load succeeds. Submitting before that does nothing.
   */
  private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityCustomUserAttributeBinding.inflate(layoutInflater)
    setContentView(binding.root)

    val prefectureAdapter =
      ArrayAdapter<String>(
        this,
        android.R.layout.simple_spinner_dropdown_item
      )

    prefectureAdapter.addAll(
      prefectures.map { it?.prefectureName?: "選択してください" }
    )

    binding.spinnerPrefecture.adapter = prefectureAdapter
    binding.spinnerPrefecture.onItemSelectedListener =
      object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
          parent: AdapterView<*>?,
          view: View?,
          position: Int,
          id: Long
        ) {
          currentPrefecture = prefectures[position]
          // The error view follows whether a real prefecture is selected, so picking the
          // placeholder shows it again.
          binding.errorPrefecture.visibility =
            if (currentPrefecture == null) View.VISIBLE else View.GONE
          Plank.d("currentPrefecture:$currentPrefecture  position:$position")
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
          // not implemented
        }
      }

    val genderAdapter =
      ArrayAdapter<String>(
        this,
        android.R.layout.simple_spinner_dropdown_item
      )
    genderAdapter.addAll(genders.map { it.title })

    binding.spinnerGender.adapter = genderAdapter
    binding.spinnerGender.onItemSelectedListener =
      object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
          parent: AdapterView<*>?,
          view: View?,
          position: Int,
          id: Long
        ) {
          // Positions line up with genders because the adapter was filled from that list in the
          // same order.
          currentGender = genders[position]
          Plank.d("currentGender:$currentGender  position:$position")
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
          // not implemented
        }
      }

    val birthYearAdapter =
      ArrayAdapter<String>(
        this,
        android.R.layout.simple_spinner_dropdown_item
      )
    birthYearAdapter.addAll(years)

    binding.spinnerBirthYear.adapter = birthYearAdapter
    binding.spinnerBirthYear.onItemSelectedListener =
      object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
          parent: AdapterView<*>?,
          view: View?,
          position: Int,
          id: Long
        ) {
          // Position 0 is the placeholder and is stored as empty, so getSendFormatBirthYearString
          // yields an empty string and the birthday is removed on submit.
          currentBirthYear = if (position == 0) "" else years[position]
          Plank.d("currentBirthYear:$currentBirthYear  position:$position")
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
          // not implemented
        }
      }

    // Submit is refused with a snackbar while no prefecture is selected; otherwise the form is
    // handed to registerCurrentEdit.
    binding.buttonSubmit.setOnClickListener {
      val prefecture = currentPrefecture
      if (prefecture == null) {
        Snackbar.make(
          binding.root,
          "都道府県を選択してください",
          Snackbar.LENGTH_SHORT
        ).show()
        return@setOnClickListener
      }

      registerCurrentEdit()
    }

    binding.buttonSkip.setOnClickListener {
      // Reports success without writing any attribute.
      setResult(Activity.RESULT_OK, Intent())
      finish()
    }

    // Started after every spinner has its adapter and listener, since the load moves the spinners
    // to the stored values.
    loadCurrentUserAttribute()
  }

  private fun loadCurrentUserAttribute() {
    val handler = LoadUserAttributeErrorHandler(this)
    // Runs on the main thread so the spinners can be updated directly after the load; an exception
    // here goes to the handler, which shows a dialog and closes the screen as cancelled.
    CoroutineScope(Dispatchers.Main).launch(handler) {
      val userAttribute = NautilusUserInfo.loadUserAttribute()
      // Assigned before the spinners are touched, so submit can work as soon as the load returns.
      userAttributeUpdater = NautilusUserAttributeUpdater(userAttribute)

      userAttribute.birthday?.let {
        // Converts the stored yyyy/MM/dd birthday into the same yyyy年 form as the years entries so
        // indexOf can find it; a failed conversion leaves the year empty.
        currentBirthYear =
          DatetimeUtil.changeFormat(
            it,
            "yyyy/MM/dd",
            "yyyy年",
            Locale.JAPAN,
            "Asia/Tokyo"
          ) ?: ""
        binding.spinnerBirthYear.setSelection(years.indexOf(currentBirthYear))
      }
      userAttribute.gender?.let {
        currentGender = SelectableGender.fromNautilusGenderType(it)
        binding.spinnerGender.setSelection(genders.indexOf(currentGender))
      }
      userAttribute.prefecture?.let {
        currentPrefecture = it
        binding.spinnerPrefecture.setSelection(prefectures.indexOf(it))
      }
    }
  }

  private fun registerCurrentEdit() {
    // Returns silently while the load has not finished or after it failed, so a tap during loading
    // sends nothing.
    if (!::userAttributeUpdater.isInitialized) return
    // A birth year Y年 becomes Y-01-01T00:00:00+09:00, and no year gives an empty string; the
    // birthday is set only when the resulting dateTimeString is non-empty.
    val birthday = NautilusZonedDateTime(getSendFormatBirthYearString())
    val gender = currentGender?.nautilusGenderType
    if (birthday.dateTimeString.isNotEmpty()) {
      userAttributeUpdater.setBirthday(birthday)
    } else {
      userAttributeUpdater.removeBirthday()
    }
    // Every field is either set or removed, so the built attribute reflects the whole form,
    // including cleared values.
    gender?.let { userAttributeUpdater.setGender(gender) }
      ?: userAttributeUpdater.removeGender()
    currentPrefecture?.let { userAttributeUpdater.setPrefecture(it) }
      ?: userAttributeUpdater.removePrefecture()

    val userAttribute = userAttributeUpdater.build()
    // A null build sends nothing and closes the screen as successful.
    if (userAttribute == null) {
      setResult(Activity.RESULT_OK, Intent())
      finish()
      return
    }

    sendUserAttribute(userAttribute)
  }

  private fun sendUserAttribute(userAttribute: NautilusUserAttribute) {
    val handler = SendUserAttributeErrorHandler(this)
    CoroutineScope(Dispatchers.Main).launch(handler) {
      // Disabled before the upload so repeated taps cannot start a second send; the send error
      // handler enables it again.
      binding.buttonSubmit.isEnabled = false
      NautilusUserInfo.uploadUserAttribute(userAttribute)
      // Reached only when the upload returns without throwing.
      setResult(Activity.RESULT_OK, Intent())
      finish()
    }
  }

  override fun onSupportNavigateUp(): Boolean {
    finish()
    return super.onSupportNavigateUp()
  }

  private fun getSendFormatBirthYearString(): String =
    if (currentBirthYear.contains("年")) {
      currentBirthYear.removeSuffix("年") + CONST_DATE_SUFFIX
    } else {
      ""
    }

  companion object {
    private const val EXTRA_IS_ONBOARDING = "isOnboarding"

    /**
     * Appended to a four-digit year to give midnight on the first day of that year at offset
     * +09:00.
     */
    const val CONST_DATE_SUFFIX = "-01-01T00:00:00+09:00"

    /**
     * Differs from createIntent only by the true isOnboarding extra.
     */
    fun createOnboardingIntent(context: Context) =
      Intent(context, CustomUserAttributeActivity::class.java).apply {
        putExtra(EXTRA_IS_ONBOARDING, true)
      }

    fun createIntent(context: Context) =
      Intent(context, CustomUserAttributeActivity::class.java)
  }
}
