package pj.ishuaji.cheat.flash;

public interface FlashMarker {
}
