package com.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.app.base.activity.StatusActivity
import com.app.mine.editname.EditNickNameActivity
import com.facebook.drawee.view.SimpleDraweeView

import unnamed.UserSession
import valtalio.cast.R

/**
 * 个人资料: the signed-in user's avatar and nickname; the nickname row opens the nickname editor.
 */
class UserProfileActivity : StatusActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.layout_nickname).setOnClickListener {
            val intent = Intent(this, EditNickNameActivity::class.java)
            intent.putExtra("nike_name", UserSession.getNickname())
            startActivity(intent)
        }
    }

    /**
     * Read again on every return, so an edited nickname shows.
     */
    override fun onResume() {
        super.onResume()
        findViewById<SimpleDraweeView>(R.id.avatar).setImageURI(UserSession.getAvatarUrl())
        findViewById<TextView>(R.id.nickname).text = UserSession.getNickname()
    }
}
