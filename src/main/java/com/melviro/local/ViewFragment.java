package com.melviro.local;

import android.support.v4.app.Fragment;
import android.view.View;

public class ViewFragment extends Fragment{
  public View view;
}
