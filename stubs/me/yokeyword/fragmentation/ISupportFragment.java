// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation): the fragment type that start() takes.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
}
