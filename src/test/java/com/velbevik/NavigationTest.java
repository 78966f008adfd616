/*
 * Follows the path from the dashboard menu. Dashboard's navigation button starts Navigation, whose
 * list shows eight categories including "Resource". The menu's fixed items start AddFaq, MyFaqList
 * and ArticleList. A category row starts Dashboard with category_name and pos extras. Building
 * Dashboard from that intent shows the Faq fragment and colours the chosen strip label white,
 * while other labels use #111111.
 */
package com.velbevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.AddFaq;
import com.velbevik.Activity.ArticleList;
import com.velbevik.Activity.Dashboard;
import com.velbevik.Activity.MyFaqList;
import com.velbevik.Activity.Navigation;
import com.velbevik.Fragment.Faq;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NavigationTest extends AppTestBase {

    private static TextView label(RecyclerView list, int position) {
        return row(list, position).itemView.findViewById(R.id.nametxt);
    }

    @Test
    public void menuListsCategoriesAndOpensScreens() {
        SharedPref.WriteSharePrefrence(RuntimeEnvironment.getApplication(), "userCode", "english");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView strip = dashboard.findViewById(R.id.cat_list);
        await(() -> strip.getAdapter().getItemCount() > 0);
        dashboard.findViewById(R.id.navigation).performClick();
        Intent open = nextStarted(dashboard);
        assertEquals(Navigation.class.getName(), open.getComponent().getClassName());

        Navigation menu = Robolectric.buildActivity(Navigation.class, open).setup().get();
        RecyclerView list = menu.findViewById(R.id.nav_cat_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // The menu lists eight rows, one more than the seven names in the dashboard strip, with
        // "Resource" at row 4.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Resource", label(list, 4).getText().toString());

        menu.findViewById(R.id.nav_add_faq).performClick();
        assertStarted(menu, AddFaq.class);
        menu.findViewById(R.id.nav_faq_list).performClick();
        assertStarted(menu, MyFaqList.class);
        menu.findViewById(R.id.nav_article_list).performClick();
        assertStarted(menu, ArticleList.class);

        row(list, 5).itemView.findViewById(R.id.cat_name).performClick();
        Intent chosen = nextStarted(menu);
        assertEquals(Dashboard.class.getName(), chosen.getComponent().getClassName());
        assertEquals("FAQ", chosen.getStringExtra("category_name"));
        // For row 5, FAQ, the pos extra is "6".
        assertEquals("6", chosen.getStringExtra("pos"));

        Dashboard faq = Robolectric.buildActivity(Dashboard.class, chosen).setup().get();
        assertTrue(faq.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Faq);
        RecyclerView faqStrip = faq.findViewById(R.id.cat_list);
        assertEquals("FAQ", label(faqStrip, 5).getText().toString());
        // The label of the category passed in the intent is drawn white, and other labels keep
        // #111111.
        assertEquals(Color.WHITE, label(faqStrip, 5).getCurrentTextColor());
        assertEquals(Color.parseColor("#111111"), label(faqStrip, 1).getCurrentTextColor());
    }
}
