/*
 * Shows the name and ID number of an identity-check result. The result can arrive through
 * setResult before or after the view is built: onCreateView applies a stored one, and setResult
 * writes straight to the views once they exist.
 */
package com.welneto.logistics.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.network.model.AuthenticationInfo;

public class AuthenticationResultFragment extends Fragment {
    private TextView mNameText;
    private TextView mIDText;

    private AuthenticationInfo mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_authentication_result, container, false);

        mNameText = (TextView) view.findViewById(R.id.authentication_result_name);
        mIDText = (TextView) view.findViewById(R.id.authentication_result_id);

        if (mResult != null) {
            resultUpdated();
        }

        return view;
    }

    public void setResult(AuthenticationInfo result) {
        mResult = result;
        resultUpdated();
    }

    /**
     * Reads mResult without a null check; onCreateView calls it only after checking that a result
     * is stored.
     */
    private void resultUpdated() {
        if (mNameText != null) {
            mNameText.setText(mResult.name);
        }
        if (mIDText != null) {
            mIDText.setText(mResult.identificationNumber);
        }
    }
}
