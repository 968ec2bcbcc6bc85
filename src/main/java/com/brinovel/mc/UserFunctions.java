/*
 * Checks and clears the login state that DatabaseHandler keeps in the local database.
 */
package com.brinovel.mc;

import android.content.Context;

public class UserFunctions {

    private JSONParser jsonParser;

    public UserFunctions(){
        jsonParser = new JSONParser();
    }


    public boolean isUserLoggedIn(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        int count = db.getRowCount();
        // Logged in only when exactly one row exists; zero rows or several rows both count as
        // logged out.
        if(count == 1){
            // user data exist
            return true;
        }
        return false;
    }

    public boolean logoutUser(Context context){
        DatabaseHandler db = new DatabaseHandler(context);
        db.resetTables();
        return true;
    }

}
