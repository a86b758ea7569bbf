// Stand-in for the ColorDialog library (not served here): a dialog on Android's own classes with a
// title, a content text and a positive and a negative button, each calling its listener with the
// dialog. Neither button closes the dialog by itself.
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorDialog extends Dialog {

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    private final TextView titulo;
    private final TextView contenido;
    private final Button positivo;
    private final Button negativo;

    public ColorDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        titulo = texto(context, android.R.id.title);
        titulo.setTextSize(20);
        contenido = texto(context, android.R.id.message);
        positivo = new Button(context);
        positivo.setId(android.R.id.button1);
        negativo = new Button(context);
        negativo.setId(android.R.id.button2);
        LinearLayout botones = new LinearLayout(context);
        botones.addView(negativo);
        botones.addView(positivo);
        LinearLayout raiz = new LinearLayout(context);
        raiz.setOrientation(LinearLayout.VERTICAL);
        raiz.setPadding(32, 32, 32, 32);
        raiz.addView(titulo);
        raiz.addView(contenido);
        raiz.addView(botones);
        setContentView(raiz);
    }

    private static TextView texto(Context context, int id) {
        TextView vista = new TextView(context);
        vista.setId(id);
        return vista;
    }

    @Override
    public void setTitle(CharSequence title) {
        titulo.setText(title);
    }

    public void setContentText(String text) {
        contenido.setText(text);
    }

    public void setPositiveListener(String text, final OnPositiveListener listener) {
        positivo.setText(text);
        positivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ColorDialog.this);
            }
        });
    }

    public void setNegativeListener(String text, final OnNegativeListener listener) {
        negativo.setText(text);
        negativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(ColorDialog.this);
            }
        });
    }
}
