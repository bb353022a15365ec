/*
 * Hosts a single event-list fragment in a container built in code and answers that fragment's
 * callbacks, each of which works only from the Item it is handed. A tap on the image or on the
 * detail button opens the same OK dialog. The add button hands the item's fields to a calendar
 * app's new-event screen. The location button asks a map app to search for the item's location
 * text. The activity keeps no state of its own.
 */
package com.lv.imanara.module.eventlist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.googleapi.entity.Item;

/**
 * The event list (Google Calendar events): detail as a dialog, adding an event to the device's
 * calendar, and the event's place on the map.
 */
public class EventListActivity extends MAActivity implements EventListFragment.EventListFragmentInteractionListener {

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start, because after re-creation the fragment
            // manager restores the old one and adding again would stack a second list.
            getSupportFragmentManager().beginTransaction().add(container.getId(), EventListFragment.newInstance()).commit();
        }
    }

    @Override
    public void onImageClick(Item item) {
        // An image tap reuses the detail dialog rather than having a behaviour of its own.
        onDetailButtonClick(item);
    }

    @Override
    public void onDetailButtonClick(Item item) {
        // The description gets its own line only when it is non-empty, so an event without one
        // shows only its summary; for example, summary "Burnable" with description "Bags only"
        // gives "Burnable\nBags only".
        DialogUtil.showOKDialog(this, item.summary + (TextUtils.isEmpty(item.description) ? "" : "\n" + item.description), null);
    }

    @Override
    public void onAddCalendarButtonClick(Item item) {
        // ACTION_INSERT on the Events content URI asks a calendar app to open its new-event screen
        // with these three fields filled in; the user finishes the entry there.
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, item.summary)
                .putExtra(CalendarContract.Events.DESCRIPTION, item.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, item.location);
        startActivity(intent);
    }

    @Override
    public void onLocationButtonClick(Item item) {
        // A geo URI at 0,0 with a q query asks a map app to search for the text, and Uri.encode
        // keeps spaces and symbols in the location from breaking the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(item.location))));
    }
}
