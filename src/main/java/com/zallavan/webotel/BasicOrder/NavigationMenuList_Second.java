/*
 * Drawer menu fragment that turns each navigation item into a screen change, gated by a numeric
 * role read from the MyPref1 preferences. The role is parsed once when the view is built, and the
 * listener checks it on every tap. Role 4 is refused the rate update, edit, split, join and
 * transfer screens, and only role 1 may open the sales report. Most screens start as the root of a
 * fresh task and the host activity is finished. The sales report and feedback screens are stacked
 * on top instead, so Back returns here. Sign-out drops the stored credentials before opening
 * login.
 */
package com.zallavan.webotel.BasicOrder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.Feedback_add_id;
import com.zallavan.webotel.Operations.RateUpdate;
import com.zallavan.webotel.Operations.join_table;
import com.zallavan.webotel.Operations.split_table;
import com.zallavan.webotel.Operations.transfer_table;
import com.zallavan.webotel.Operations.update_kotbot_edit;
import com.zallavan.webotel.PaymentType.sales_report;
import com.zallavan.webotel.R;

/**
 * Fragment with item list menu
 */
public class NavigationMenuList_Second extends Fragment {
    /**
     * Role code parsed from the IsPay preference and compared against 1 and 4 in the menu
     * listener.
     */
    Integer introle;
    private ImageView ivMenuUserProfilePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu_second, container, false);
        SharedPreferences sharedPreferences1 = getContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        // IsPay must be stored as a decimal string, because Integer.valueOf throws
        // NumberFormatException when it is missing or not numeric, and then the view cannot be
        // built.
        introle = Integer.valueOf(sharedPreferences1.getString("IsPay", null));
        NavigationView navigationView = (NavigationView) view.findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Marks the tapped item as checked in the NavigationView before acting on it.
                menuItem.setChecked(true);


                switch (menuItem.getItemId()) {
                    case R.id.navigation_item_Tableview:
                        Intent intent = new Intent(getContext(), RestaurantView.class);
                        // NEW_TASK combined with CLEAR_TASK wipes the current task so the table
                        // view becomes its only activity, and finishing the host afterwards ends
                        // it explicitly as well.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        getActivity().finish();
                        break;

                    case R.id.navigation_rate_updates:
                        // Unboxes introle for the comparison, so any role other than 4, including
                        // 1, gets through.
                        if (introle == 4) {
                            Toast.makeText(getContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent10 = new Intent(getContext(), RateUpdate.class);
                            intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent10);
                            getActivity().finish();
                        }
                        break;

                    case R.id.navigation_dsr:
                        // Only role 1 passes here, which is stricter than the other checks. No
                        // flags are set and the host is not finished, so the report opens above
                        // this screen.
                        if (introle == 1) {
                            Intent intent17 = new Intent(getContext(), sales_report.class);
                            startActivity(intent17);

                        } else {
                            Toast.makeText(getContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case R.id.navigation_item_byTableNo:

                        if (introle == 4) {
                            Toast.makeText(getContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent5 = new Intent(getContext(), update_kotbot_edit.class);
                            intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent5);
                            getActivity().finish();
                        }
                        break;

                    case R.id.navigation_split_table:
                        if (introle == 4) {
                            Toast.makeText(getContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent15 = new Intent(getContext(), split_table.class);
                            intent15.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent15);
                            getActivity().finish();
                        }
                        break;

                    case R.id.navigation_join_table:
                        if (introle == 4) {
                            Toast.makeText(getContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent16 = new Intent(getContext(), join_table.class);
                            intent16.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent16);
                            getActivity().finish();
                        }
                        break;

                    case R.id.navigation_transfer_table:
                        if (introle == 4) {
                            Toast.makeText(getContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent18 = new Intent(getContext(), transfer_table.class);
                            intent18.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent18);
                            getActivity().finish();
                        }
                        break;

                    case R.id.navigation_sign_out:
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                        SharedPreferences.Editor spedt = sharedPreferences.edit();
                        spedt.remove("User");
                        spedt.remove("Password");
                        // commit writes synchronously, so User and Password are removed from
                        // storage before login starts. Other MyPref1 keys such as IsPay are left
                        // in place.
                        spedt.commit();
                        Intent intent1 = new Intent(getContext(), login.class);
                        // Only CLEAR_TOP is set here, so unlike the other screens, login joins the
                        // existing task rather than replacing it.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        getActivity().finish();

                        break;

                    case R.id.navigation_feedback:
                        // Opened on top without finishing the host, so Back returns to it.
                        Intent intent19 = new Intent(getContext(), Feedback_add_id.class);
                        startActivity(intent19);
                        break;
                }
                // Returning true for every item, handled or not, keeps it displayed as selected.
                return true;
            }
        });
        return view;
    }

}
