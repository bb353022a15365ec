/*
 * Describes a stamp card read from a stamp_card element, together with its prize list, and derives
 * the state of the current round from two counts. Because checkedInStampCount is a running total,
 * the helpers split it by stampCount into completed rounds and stamps on the present round. A card
 * that has just been filled is treated as full, not empty. isCheckable compares the start and end
 * dates, parsed as JST yyyyMMddHHmmss text, against the current time.
 */
package com.lv.imanara.core.maapi.result.entity;

import com.lv.imanara.core.base.util.MADateTimeUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A stamp card. checkedInStampCount counts every stamp ever got; a full card of stampCount
 * stamps is one completion and the next stamp starts a new round.
 */
@Root(name = "stamp_card", strict = false)
public class StampCard {
    @Element(name = "card_id", required = false)
    public String cardId;
    @Element(name = "card_title", required = false)
    public String cardTitle;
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
    @Element(name = "before_stamp_image", required = false)
    public String beforeStampImage;
    @Element(name = "after_stamp_image", required = false)
    public String afterStampImage;
    @Element(name = "before_final_stamp_image", required = false)
    public String beforeFinalStampImage;
    @Element(name = "after_final_stamp_image", required = false)
    public String afterFinalStampImage;
    @Element(name = "exchangable", required = false)
    public int exchangable;
    @ElementList(name = "prize_list", entry = "prize", required = false)
    public List<PrizeData> prizeDataList;

    /** Check-ins are taken from the card's start to its end date. */
    public boolean isCheckable() {
        // True when the start is not in the future and the end still is; for example, a start in
        // the past and an end tomorrow give true.
        return !MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(cardStartDate))
                && MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(cardEndDate));
    }

    public boolean isExchangable() {
        return exchangable == 1;
    }

    public int getCompleteNumberOfTimes() {
        // Counts whole rounds done: with stampCount 10 and 23 stamps, 23 / 10 = 2. A stampCount of
        // 0 or less returns 0 so there is no division by zero.
        return stampCount <= 0 ? 0 : checkedInStampCount / stampCount;
    }

    /** Stamps on the card now; a just-completed card shows all its stamps. */
    public int getCheckedInStampCountOfThisTime() {
        // With 10 stamps per card, 23 stamps give 3. With 20 stamps the card is just cleared, so
        // this returns 10 instead of 20 % 10 = 0 and the full card stays visible.
        return isJustCleared() ? stampCount : (stampCount <= 0 ? 0 : checkedInStampCount % stampCount);
    }

    public int getRemainStampCountOfThisTime() {
        // Works from the stamps on this round: 23 stamps on a 10-stamp card leave 7, and a
        // just-cleared card leaves 0.
        return stampCount - getCheckedInStampCountOfThisTime();
    }

    /** The last stamp just filled the card. */
    public boolean isJustCleared() {
        // 20 stamps on a 10-stamp card give true. 0 stamps give false even though 0 % 10 is 0, and
        // a stampCount of 0 or less gives false.
        return stampCount > 0 && checkedInStampCount > 0 && checkedInStampCount % stampCount == 0;
    }
}
