/*
 * Copies member attributes that MA1 saved in shared preferences (prefecture position, gender
 * digit, birth year) into a NautilusUserAttributeUpdater, at most once. A status id stored under
 * ATTRIBUTE_MIGRATION_STATUS records whether migration is pending, unnecessary or completed.
 * setMA1AttributeIfNeeded reads that status, fills the updater and writes the new status. The
 * prefecture position decides whether anything moves: if it is missing or cannot be mapped, the
 * status becomes UNNECESSARY and nothing is set. The caller gets back the same updater and is the
 * one who applies it.
 */
package custom.memberattribute

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import custom.utils.SharedPreferencesUtil

object MemberAttributesMigrationHelper {
    /**
     * Preferences key that holds an AttributeMigrationStatus id. When the key is absent, the
     * status reads as BEFORE_MIGRATION.
     */
    private const val ATTRIBUTE_MIGRATION_STATUS = "attribute_migration_status"

    /**
     * MA1 preference keys, each read as a string: the prefecture list position, the gender digit
     * and the birth year.
     */
    private const val MA1_ATTRIBUTE_TYPE_PREFECTURE = "attribute_prefecture"

    private const val MA1_ATTRIBUTE_TYPE_GENDER = "attribute_gender"

    private const val MA1_ATTRIBUTE_TYPE_BIRTH_YEAR = "attribute_birth_year"

    /**
     * Pairs each choice's title with its Nautilus gender type. NO_SELECT is the only choice
     * without a type.
     */
    enum class SelectableGender(val title: String, val nautilusGenderType: NautilusUserGenderType?) {
        NO_SELECT("選択してください", null),
        MALE("男性", NautilusUserGenderType.MALE),
        FEMALE("女性", NautilusUserGenderType.FEMALE),
        OTHER("それ以外", NautilusUserGenderType.OTHER);

        companion object {
            fun fromNautilusGenderType(nautilusGenderType: NautilusUserGenderType?): SelectableGender {
                // Picks the first choice whose type equals the argument. A null argument matches
                // NO_SELECT, and any type not listed also falls back to NO_SELECT.
                return listOf(*values()).firstOrNull { it.nautilusGenderType == nautilusGenderType } ?: NO_SELECT
            }

            /**
             * MA1 stored gender as a digit string. "1" gives MALE, "2" gives FEMALE and "0" gives
             * NO_SELECT. Any other string gives OTHER.
             */
            fun fromMA1Value(value: String): SelectableGender = when (value) {
                "0" -> NO_SELECT
                "1" -> MALE
                "2" -> FEMALE
                else -> OTHER
            }

        }
    }

    /**
     * True when the status is UNNECESSARY or MIGRATION_COMPLETED. An unset or unknown id reads as
     * BEFORE_MIGRATION, so the migration is tried.
     */
    private fun isMemberAttributeMigrated(): Boolean {
        val migrationStatusId = SharedPreferencesUtil.getInt(ATTRIBUTE_MIGRATION_STATUS, AttributeMigrationStatus.BEFORE_MIGRATION.id)
        val migrationStatus = AttributeMigrationStatus.fromId(migrationStatusId)
        return migrationStatus == AttributeMigrationStatus.UNNECESSARY || migrationStatus == AttributeMigrationStatus.MIGRATION_COMPLETED
    }

    /**
     * Unlike isMemberAttributeMigrated, this treats UNNECESSARY as false. Only a migration that
     * actually copied values returns true.
     */
    fun isMemberAttributeMigrationCompleted(): Boolean {
        val migrationStatusId = SharedPreferencesUtil.getInt(ATTRIBUTE_MIGRATION_STATUS, AttributeMigrationStatus.BEFORE_MIGRATION.id)
        val migrationStatus = AttributeMigrationStatus.fromId(migrationStatusId)
        return migrationStatus == AttributeMigrationStatus.MIGRATION_COMPLETED
    }

    private fun setAttributeMigrationStatus(status: AttributeMigrationStatus){
        SharedPreferencesUtil.setInt(ATTRIBUTE_MIGRATION_STATUS, status.id)
    }

    /**
     * Changes the given updater in place and returns it; nothing is sent from here. Once the
     * status has left BEFORE_MIGRATION, later calls set nothing.
     */
    fun setMA1AttributeIfNeeded(userAttributeUpdater: NautilusUserAttributeUpdater): NautilusUserAttributeUpdater {
        if (isMemberAttributeMigrated()) {
            // 移行する必要はない場合はなにもセットしない
            return userAttributeUpdater
        }

        // The position is stored as a string. A non-numeric value becomes null through toIntOrNull
        // and is handled the same way as a missing one.
        val prefecturePos = SharedPreferencesUtil.getString(MA1_ATTRIBUTE_TYPE_PREFECTURE, null)
            ?.also { Plank.d("[migrateMA1UserAttributesIfNeeded] prefecturePos:$it") }
            ?.toIntOrNull()

        if (prefecturePos == null) {
            // 都道府県の移行値がnullになっていたら以後移行処理を行わない。
            setAttributeMigrationStatus(AttributeMigrationStatus.UNNECESSARY)
            return userAttributeUpdater
        }

        // Positions 1 to 47 map to a prefecture; for example, 13 gives TOKYO. Position 0 gives
        // null, so the return inside run leaves setMA1AttributeIfNeeded early with the status set
        // to UNNECESSARY.
        val prefecture = (getNautilusPrefectureCodeList()[prefecturePos] ?: run {
            // 都道府県コードが変換できない場合、以後移行処理を行わない。
            setAttributeMigrationStatus(AttributeMigrationStatus.UNNECESSARY)
            return userAttributeUpdater
        }).also { Plank.d("[migrateMA1UserAttributesIfNeeded] prefecture:${it.prefectureName}") }

        // Gender and birth year are optional. When either is absent it is skipped below, but the
        // migration is still marked completed.
        val gender = SharedPreferencesUtil.getString(MA1_ATTRIBUTE_TYPE_GENDER, null)
            .also { Plank.d("[migrateMA1UserAttributesIfNeeded] gender:$it") }

        val birthYear = SharedPreferencesUtil.getString(MA1_ATTRIBUTE_TYPE_BIRTH_YEAR, null)
            .also { Plank.d("[migrateMA1UserAttributesIfNeeded] birthYear:$it") }

        userAttributeUpdater.setPrefecture(prefecture)

        // NO_SELECT has no Nautilus type, so a stored "0" leaves gender unset.
        gender?.let { SelectableGender.fromMA1Value(it) }?.nautilusGenderType?.also {
            userAttributeUpdater.setGender(it)
        }

        // The year becomes January 1 at midnight in +09:00. For example, "1985" gives
        // 1985-01-01T00:00:00+09:00. The stored string is inserted into the date text as it is.
        birthYear?.also {
            // 誕生日はMA1では誕生年でNautilusでは誕生日
            userAttributeUpdater.setBirthday(NautilusZonedDateTime("$it-01-01T00:00:00+09:00"))
        }

        // The status is written before the caller applies the updater, so later calls do not read
        // the MA1 values again.
        setAttributeMigrationStatus(AttributeMigrationStatus.MIGRATION_COMPLETED)
        return userAttributeUpdater
    }

    // MA1の都道府県位置に対応するコード（先頭は未選択）
    fun getNautilusPrefectureCodeList() = listOf<NautilusPrefectureCode?>(
        null,
        NautilusPrefectureCode.HOKKAIDO,
        NautilusPrefectureCode.AOMORI,
        NautilusPrefectureCode.IWATE,
        NautilusPrefectureCode.MIYAGI,
        NautilusPrefectureCode.AKITA,
        NautilusPrefectureCode.YAMAGATA,
        NautilusPrefectureCode.FUKUSIMA,
        NautilusPrefectureCode.IBARAKI,
        NautilusPrefectureCode.TOCHIGI,
        NautilusPrefectureCode.GUNMA,
        NautilusPrefectureCode.SAITAMA,
        NautilusPrefectureCode.CHIBA,
        NautilusPrefectureCode.TOKYO,
        NautilusPrefectureCode.KANAGAWA,
        NautilusPrefectureCode.NIIGATA,
        NautilusPrefectureCode.TOYAMA,
        NautilusPrefectureCode.ISHIKAWA,
        NautilusPrefectureCode.FUKUI,
        NautilusPrefectureCode.YAMANASHI,
        NautilusPrefectureCode.NAGANO,
        NautilusPrefectureCode.GIFU,
        NautilusPrefectureCode.SHIZUOKA,
        NautilusPrefectureCode.AICHI,
        NautilusPrefectureCode.MIE,
        NautilusPrefectureCode.SHIGA,
        NautilusPrefectureCode.KYOTO,
        NautilusPrefectureCode.OSAKA,
        NautilusPrefectureCode.HYOGO,
        NautilusPrefectureCode.NARA,
        NautilusPrefectureCode.WAKAYAMA,
        NautilusPrefectureCode.TOTTORI,
        NautilusPrefectureCode.SHIMANE,
        NautilusPrefectureCode.OKAYAMA,
        NautilusPrefectureCode.HIROSHIMA,
        NautilusPrefectureCode.YAMAGUCHI,
        NautilusPrefectureCode.TOKUSHIMA,
        NautilusPrefectureCode.KAGAWA,
        NautilusPrefectureCode.EHIME,
        NautilusPrefectureCode.KOCHI,
        NautilusPrefectureCode.FUKUOKA,
        NautilusPrefectureCode.SAGA,
        NautilusPrefectureCode.NAGASAKI,
        NautilusPrefectureCode.KUMAMOTO,
        NautilusPrefectureCode.OITA,
        NautilusPrefectureCode.MIYAZAKI,
        NautilusPrefectureCode.KAGOSHIMA,
        NautilusPrefectureCode.OKINAWA)

    /**
     * Stored by id, so each entry's id must stay the same. Changing an id would misread states
     * already saved.
     */
    private enum class AttributeMigrationStatus(val id: Int) {
        BEFORE_MIGRATION(0),
        UNNECESSARY(1),
        MIGRATION_COMPLETED(2)
        ;

        companion object {
            /**
             * Unknown ids fall back to BEFORE_MIGRATION, which makes the next
             * setMA1AttributeIfNeeded call try the migration again.
             */
            fun fromId(id: Int) = values().firstOrNull { it.id == id } ?: BEFORE_MIGRATION
        }
    }
}
