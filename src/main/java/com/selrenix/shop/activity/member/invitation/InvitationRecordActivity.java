/*
 * Adds nothing to BaseWebViewActivity; InvitationActivity starts it with the record URL and title.
 */
package com.selrenix.shop.activity.member.invitation;

import android.os.Bundle;

public class InvitationRecordActivity extends BaseWebViewActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
