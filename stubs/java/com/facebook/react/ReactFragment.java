package com.facebook.react;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the React Native runtime that renders a page: no JavaScript runs here. The fragment
 * shows the name of the page it would render and its launch options.
 */
public class ReactFragment extends Fragment {
    private static final String ARG_COMPONENT_NAME = "arg_component_name";
    private static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    public String getComponentName() {
        return requireArguments().getString(ARG_COMPONENT_NAME);
    }

    @Nullable
    public Bundle getLaunchOptions() {
        return requireArguments().getBundle(ARG_LAUNCH_OPTIONS);
    }

    /**
     * React Native's fragment returns a root view that starts the JavaScript component; this one
     * returns centered text, the name then one "key = value" line per launch option.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        StringBuilder sb = new StringBuilder(getComponentName());
        Bundle options = getLaunchOptions();
        if (options != null) {
            for (String key : options.keySet()) {
                sb.append('\n').append(key).append(" = ").append(options.get(key));
            }
        }
        text.setText(sb);
        return text;
    }

    /**
     * Whether the page took the back press; a page with no JavaScript never does.
     */
    public boolean onBackPressed() {
        return false;
    }

    public static class Builder {
        private String componentName;
        private Bundle launchOptions;

        public Builder setComponentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        public ReactFragment build() {
            Bundle args = new Bundle();
            args.putString(ARG_COMPONENT_NAME, componentName);
            args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions);
            ReactFragment fragment = new ReactFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
