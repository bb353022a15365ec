// Stand-in for materialhelptutorial's MaterialTutorialActivity (the library is not served): shows
// the pages ("tutorial_items") one after another and finishes with RESULT_OK after the last.
package za.co.riggaroo.materialhelptutorial.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public class MaterialTutorialActivity extends Activity {
    private ArrayList<TutorialItem> items;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra("tutorial_items");
        TextView view = new TextView(this);
        view.setOnClickListener(v -> showPage(view, page + 1));
        setContentView(view);
        showPage(view, 0);
    }

    private void showPage(TextView view, int index) {
        if (items == null || index >= items.size()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        page = index;
        view.setText(items.get(index).toString());
    }
}
