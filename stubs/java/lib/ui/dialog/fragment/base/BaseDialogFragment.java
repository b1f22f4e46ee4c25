// Stand-in for the dialog-fragment library's base (lib.ui.dialog.fragment.base), on support-v4's
// DialogFragment: the subclass fills a DialogBuilder in configDialog; the result is the content of
// a plain untitled Dialog.
package lib.ui.dialog.fragment.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

public abstract class BaseDialogFragment extends DialogFragment {
    public abstract DialogBuilder configDialog(DialogBuilder builder);

    @Override
    public Dialog onCreateDialog(Bundle state) {
        Dialog d = new Dialog(getActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(configDialog(new DialogBuilder(getActivity())).create());
        return d;
    }
}
