package com.dalvotra.hisnulmumin.adapters;

import android.widget.TextView;

/**
 * Holds the views of one search row; only the fields used by that row's view type are ever set.
 */
class DuaHolder1
{
    TextView duaMainTitle,duaTitle,duaContent,duaTitle2;
}
