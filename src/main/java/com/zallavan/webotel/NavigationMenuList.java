/*
 * Navigation drawer fragment that inflates a menu layout and turns each item click into a screen
 * change. The table view, current IP, login and settings items each start their activity. The
 * sign-out item first deletes the stored user name and password from MyPref1, then returns to
 * login. Every click marks the item checked and is reported as handled, including ids that match
 * no case.
 */
package com.zallavan.webotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zallavan.webotel.BasePages.Enter_password;
import com.zallavan.webotel.BasePages.current_ip;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.RestaurantView;

public class NavigationMenuList extends Fragment {

    private ImageView ivMenuUserProfilePhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_menu, container, false);

        NavigationView vNavigation = (NavigationView) layout.findViewById(R.id.navigation_view);
        vNavigation.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        //Check to see which item was being clicked and perform appropriate action
                        menuItem.setChecked(true);
                        // Each case starts one activity from the fragment's context; only the
                        // sign-out case changes stored data before navigating.
                        switch (menuItem.getItemId()) {

                            case R.id.navigation_item_Tableview:
                                startActivity(new Intent(getContext(), RestaurantView.class));
                                break;


                            case R.id.navigation_item_currentip:
                                startActivity(new Intent(getContext(), current_ip.class));
                                break;

                            case R.id.navigation_item_login:
                                startActivity(new Intent(getContext(), login.class));
                                break;

                            case R.id.navigation_item_settings:
                                startActivity(new Intent(getContext(), Enter_password.class));
                                break;

                            // Only the User and Password keys are removed; other MyPref1 entries
                            // such as SERVER_URL and IsPay remain stored after sign-out.
                            case R.id.navigation_sign_out:

                                SharedPreferences pref10 = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref10.edit();
                                editor.remove("User");
                                editor.remove("Password");
                                editor.commit();

                                Intent intent = new Intent(getContext(), login.class);
                                // With CLEAR_TOP, if a login activity already sits in the task,
                                // the activities above it are closed so it becomes the top of the
                                // stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        // Returning true for every id, the default branch included, lets the
                        // navigation view show the clicked item as selected.
                        return true;
                    }
                });

        return layout;
    }




}
