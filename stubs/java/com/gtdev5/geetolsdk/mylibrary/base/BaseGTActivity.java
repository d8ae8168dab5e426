/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 界面的基类（BaseActivity 继承它）
 */
public abstract class BaseGTActivity extends AppCompatActivity {
}
