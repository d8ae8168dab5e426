/*
 * Empty base class over the androidx Fragment; it adds no behaviour.
 */
package com.jt.wenzisaomiao.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
