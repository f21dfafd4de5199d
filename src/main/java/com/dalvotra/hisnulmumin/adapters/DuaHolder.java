/*
 * Holds one search row's text views so a recycled row skips repeated lookups.
 */
package com.dalvotra.hisnulmumin.adapters;

import android.widget.TextView;

class DuaHolder
{
    TextView duaMainTitle,duaTitle,duaContent,duaTitle2;
}
