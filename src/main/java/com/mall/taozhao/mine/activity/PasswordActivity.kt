/*
 * Shows the password settings screen: the back bar closes it, and tapping the password row opens
 * SettingPayPasswordActivity.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mall.taozhao.R
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.activity_password.*

/*
* 设置密码
* */
class PasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password)

        //标题
        tv_bar_title.text = "设置密码"
        rl_back.clickWithTrigger {
            finish()
        }

        rl_password.clickWithTrigger {
            // This screen is not finished when the pay password screen starts, so going back
            // returns here.
            startActivity(Intent(this, SettingPayPasswordActivity::class.java))
        }

    }


}
