/*
 * Lists location choices built from the stored last location and returns the one tapped. initData
 * builds names with the hide-location entry first, followed by the city, then the city plus
 * district, then the full address, each added only when present and not already listed. It then
 * checks the row matching the nowAddpoint extra. A tap builds the result from the tapped row and
 * the stored location.
 */
package com.kakao.club.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kakao.club.view.HeadBar;
import com.kakao.common.location.LocationHelper;
import com.kakao.common.vo.TopLocation;
import com.telsarel.broker.R;
import com.dorvono.dorvono.component.eventbus.BaseResponse;
import com.telnono.main.baseplatform.activity.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发帖选择所在位置：不显示位置、所在城市、所在区县、详细地址（取自最近一次定位）。
 * 选中后以 resultCode 1000 带回 Lat、Lng、AddPosition、Address
 */
public class ActivityLocationSelect extends BaseNewActivity {

    public static final int RESULT_LOCATION = 1000;

    private HeadBar headBar;
    private ListView lvLocation;
    private final List<String> names = new ArrayList<>();
    /**
     * Null when no location has been stored; the list then holds only the hide-location entry.
     */
    private TopLocation location;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_location_select);
    }

    @Override
    protected void initView() {
        headBar = findViewById(R.id.title_head);
        lvLocation = findViewById(R.id.lv_location);
    }

    @Override
    protected void initData() {
        headBar.setTitleTvString(R.string.club_location_title);
        names.add(getString(R.string.not_show_location));
        location = LocationHelper.restoreLocationAddress();
        if (location != null) {
            addName(location.getCityName());
            if (!TextUtils.isEmpty(location.getDistrictName())) {
                // The district is appended to the city name with no separator, so this row reads
                // as the city name followed directly by the district name.
                addName(location.getCityName() + location.getDistrictName());
            }
            addName(location.getAddrStr());
        }
        lvLocation.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvLocation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // 标出当前已选的位置，未选过时为"不显示位置"
        int checked = names.indexOf(getIntent().getStringExtra("nowAddpoint"));
        // indexOf returns -1 for a null or unmatched extra, and Math.max turns that into row 0.
        lvLocation.setItemChecked(Math.max(checked, 0), true);
    }

    private void addName(String name) {
        // Skipping empty and repeated names keeps every row distinct, so indexOf finds at most one
        // match. For example, an address string equal to the city name is listed only once.
        if (!TextUtils.isEmpty(name) && !names.contains(name)) {
            names.add(name);
        }
    }

    @Override
    protected void setListener() {
        lvLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("AddPosition", names.get(position));
                // Row 0, or having no stored location, returns zero coordinates and an empty
                // address. AddPosition still carries the text of the tapped row.
                if (position == 0 || location == null) {
                    data.putExtra("Lat", 0f);
                    data.putExtra("Lng", 0f);
                    data.putExtra("Address", "");
                } else {
                    // Every row after 0 returns the same coordinates and full address; only
                    // AddPosition differs. The double coordinates are narrowed to float.
                    data.putExtra("Lat", (float) location.getLatitude());
                    data.putExtra("Lng", (float) location.getLongitude());
                    data.putExtra("Address", location.getAddrStr());
                }
                setResult(RESULT_LOCATION, data);
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onReceive(BaseResponse baseResponse) {
    }
}
