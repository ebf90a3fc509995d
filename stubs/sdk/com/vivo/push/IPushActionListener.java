// Stand-in for vivo's push SDK action listener (no registry serves it).
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
