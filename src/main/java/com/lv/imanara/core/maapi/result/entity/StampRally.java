/*
 * Describes a stamp rally read from an element that is also named stamp_card, together with its
 * check points and prizes, and derives clear, exchange and remaining-stamp states from its fields.
 * Unlike a stamp card, the count does not wrap into rounds: the rally counts as cleared once
 * checkedInStampCount reaches stampCount. The exchangable and already_exchanged flags are ints
 * that count as true only when they equal 1.
 */
package com.lv.imanara.core.maapi.result.entity;

import com.lv.imanara.core.base.util.MADateTimeUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A stamp rally: one stamp per check point, cleared when every point is checked in.
 */
@Root(name = "stamp_card", strict = false)
public class StampRally {
    @Element(name = "card_id", required = false)
    public String cardId;
    @Element(name = "rally_title", required = false)
    public String rallyTitle;
    @Element(name = "stamp_count", required = false)
    public int stampCount;
    @Element(name = "checked_in_stamp_count", required = false)
    public int checkedInStampCount;
    @Element(name = "card_description", required = false)
    public String cardDescription;
    @Element(name = "card_description_url", required = false)
    public String cardDescriptionUrl;
    @Element(name = "card_start_date", required = false)
    public String cardStartDate;
    @Element(name = "card_end_date", required = false)
    public String cardEndDate;
    @Element(name = "exchange_limit_date", required = false)
    public String exchangeLimitDate;
    @Element(name = "notice_text", required = false)
    public String noticeText;
    @Element(name = "header_image", required = false)
    public String headerImage;
    @Element(name = "exchangable", required = false)
    public int exchangable;
    @Element(name = "already_exchanged", required = false)
    public int alreadyExchanged;
    @ElementList(name = "stamp_list", entry = "stamp", required = false)
    public List<StampData> stampDataList;
    @ElementList(name = "prize_list", entry = "prize", required = false)
    public List<PrizeData> prizeDataList;

    public boolean isCheckableTerm() {
        // Open from a start that is not in the future until an end that is still in the future;
        // both dates are read as JST yyyyMMddHHmmss text.
        return !MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(cardStartDate))
                && MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(cardEndDate));
    }

    public boolean isAlreadyCleared() {
        // 5 of 5 and 6 of 5 both count as cleared; a stampCount of 0 counts as cleared with no
        // stamps at all.
        return checkedInStampCount >= stampCount;
    }

    public boolean isAlreadyExchanged() {
        return alreadyExchanged == 1;
    }

    public boolean isExchangable() {
        return exchangable == 1;
    }

    public int getRemainStampCount() {
        // Clamped at 0, so 6 checked-in stamps out of 5 give 0, not -1.
        return Math.max(0, stampCount - checkedInStampCount);
    }
}
