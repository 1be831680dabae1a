/*
 * Builds the settings screen by wiring each row of activity_setting to an action through
 * clickWithTrigger. The account rows depend on LoginUtils.isLogin() and on the stored identity
 * flag. The about and privacy rows open rich-text pages through ARouter. The version row fetches
 * upgrade info in a lifecycle-bound coroutine and compares it with the installed version name.
 */
package com.mall.taozhao.mine.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.PackageUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.VersionUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.coroutines.launch

class SettingActivity : AppCompatActivity() {

    /**
     * Persisted under PRE_USER_IS_IDENTITY with an empty default; only the exact string "1" counts
     * as verified, both for the label and for the verify row.
     */
    private var isIdentity by Preference("PRE_USER_IS_IDENTITY", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setting)
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.tv_bar_title).text = "设置"

        findViewById<RelativeLayout>(R.id.rl_user).clickWithTrigger {
            checkLogin {
                startActivity(Intent(this@SettingActivity, UserInfoActivity::class.java))
            }
        }

        findViewById<RelativeLayout>(R.id.rl_password).clickWithTrigger {
            // Unlike rl_user, which goes through checkLogin, this branches on login state itself:
            // logged in opens PasswordActivity, otherwise phone login.
            when (LoginUtils.isLogin()) {
                true -> {
                    startActivity(Intent(this@SettingActivity, PasswordActivity::class.java))
                }
                false -> {
                    startActivity(Intent(this@SettingActivity, LoginForPhoneActivity::class.java))
                }
            }

        }

        findViewById<RelativeLayout>(R.id.rl_clean).clickWithTrigger {
            normalToast("正在清理")
            // No storage is touched; the Handler posts a second toast 2000 ms after the first.
            Handler().postDelayed({
                normalToast("清理成功")
            }, 2000)
        }

        findViewById<RelativeLayout>(R.id.rl_verify).clickWithTrigger {
            when (LoginUtils.isLogin()) {
                true -> {
                    when (isIdentity) {
                        "1" -> {
                            normalToast("已通过实名认证")
                        }
                        else -> {
                            startActivity(Intent(this@SettingActivity, VerifiedActivity::class.java))
                        }
                    }
                }
                false -> {
                    startActivity(Intent(this@SettingActivity, LoginForPhoneActivity::class.java))
                }
            }
        }

        findViewById<RelativeLayout>(R.id.rl_about_us).clickWithTrigger {
            // Both article rows use the same route and differ only in the title and BUNDLE_ID
            // string passed along.
            ARouter.getInstance().build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "关于我们")
                .withString("BUNDLE_ID", "18")
                .navigation()
        }

        findViewById<RelativeLayout>(R.id.rl_private).clickWithTrigger {
            ARouter.getInstance().build("/home/richTextActivity")
                .withString("BUNDLE_ARTICLE", "隐私政策")
                .withString("BUNDLE_ID", "17")
                .navigation()
        }

        // Set once in onCreate, so the label shows the preference value at creation, not later
        // changes while the screen stays open.
        findViewById<TextView>(R.id.tv_verify).text = when(isIdentity == "1") {
            true -> "已认证"
            else -> "未认证"
        }

        findViewById<TextView>(R.id.tv_version_code).text = PackageUtils.getVersionName(this@SettingActivity)

        findViewById<RelativeLayout>(R.id.rl_version).setOnClickListener {
            checkUpdate()
        }
    }

    private fun checkUpdate() {
        // Runs in the activity's lifecycle scope, so the request is cancelled when the activity is
        // destroyed.
        lifecycle.coroutineScope.launch {
            try {
                val result = ReposService.getUpgrade()
                // Versions are compared as integers with the dots removed
                val version = result.versionCode.replace(".", "").toInt()
                // A null version name falls back to Int.MAX_VALUE, which no server value exceeds,
                // so the up-to-date toast shows.
                val versionName =
                    (PackageUtils.getVersionName(this@SettingActivity)?.replace(".", "")?.toInt()
                        ?: Int.MAX_VALUE)
                if (version > versionName) {
                    VersionUtils.downloadApk(this@SettingActivity, result.path, result.versionCode)
                } else {
                    normalToast("已是最新版本")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
