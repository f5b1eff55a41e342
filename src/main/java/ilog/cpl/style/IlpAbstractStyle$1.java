package ilog.cpl.style;

/*synthetic*/ class IlpAbstractStyle$1 {
}
