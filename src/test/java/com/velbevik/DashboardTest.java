package com.velbevik;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbevik.Activity.Dashboard;
import com.velbevik.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DashboardTest extends AppTestBase {

    @Test
    public void stripShowsCategories() {
        SharedPref.WriteSharePrefrence(RuntimeEnvironment.getApplication(), "userCode", "english");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView strip = dashboard.findViewById(R.id.cat_list);
        await(() -> strip.getAdapter().getItemCount() > 0);
        assertEquals(7, strip.getAdapter().getItemCount());
        assertEquals("About us", ((TextView) row(strip, 0).itemView.findViewById(R.id.nametxt)).getText().toString());
    }
}
