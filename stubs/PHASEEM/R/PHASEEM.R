# Stand-in for the R package PHASEEM, written from the calls that SABER+'s RScript makes
# (AradmxControl, BiDirectionalAradmxModel, AradmxMargAnc); it is not the real package.

# The control object: holds the model order.
AradmxControl <- function(modelOrd = 15) {
  list(modelOrd = modelOrd)
}

# From each reference matrix (rows haplotypes, columns SNPs, 0 = major, 1 = minor allele) the
# frequency of allele 1 at each SNP; the pseudo-count keeps every frequency off 0 and 1.
BiDirectionalAradmxModel <- function(refMatrices, controlObj = AradmxControl()) {
  freqs <- do.call(rbind, lapply(refMatrices, function(m) (colSums(m) + 0.5) / (nrow(m) + 1)))
  list(freqs = freqs, control = controlObj)
}

# Posterior of each population (rows) at each SNP (columns) for one haplotype, by
# forward-backward over the SNPs in the order given. Between two SNPs the chain jumps with
# probability jumpProb to a population drawn uniformly.
hapAncestry <- function(freqs, hap, jumpProb) {
  K <- nrow(freqs)
  S <- ncol(freqs)
  emit <- freqs * rep(hap, each = K) + (1 - freqs) * rep(1 - hap, each = K)
  trans <- matrix(jumpProb / K, K, K) + diag(1 - jumpProb, K)
  fwd <- matrix(0, K, S)
  bwd <- matrix(1, K, S)
  a <- emit[, 1] / K
  fwd[, 1] <- a / sum(a)
  for (s in seq_len(S)[-1]) {
    a <- as.vector(fwd[, s - 1] %*% trans) * emit[, s]
    fwd[, s] <- a / sum(a)
  }
  for (s in rev(seq_len(S))[-1]) {
    b <- as.vector(trans %*% (emit[, s + 1] * bwd[, s + 1]))
    bwd[, s] <- b / sum(b)
  }
  post <- fwd * bwd
  post / rep(colSums(post), each = K)
}

# Posterior ancestry of one haplotype, or the mean over two, with the chain run over the SNPs in
# order (fwdMdl), in reverse order (revMdl, put back in order) and the mean of both (ancPrbs).
AradmxMargAnc <- function(model, haplotype1, haplotype2 = NULL, jumpProb = 0.0003) {
  haps <- list(haplotype1)
  if (!is.null(haplotype2)) haps[[2]] <- haplotype2
  back <- rev(seq_len(ncol(model$freqs)))
  fwdAnc <- Reduce(`+`, lapply(haps, function(h) hapAncestry(model$freqs, h, jumpProb))) / length(haps)
  revAnc <- Reduce(`+`, lapply(haps, function(h)
    hapAncestry(model$freqs[, back, drop = FALSE], h[back], jumpProb)[, back, drop = FALSE])) / length(haps)
  list(fwdMdl = list(ancPrbs = fwdAnc), revMdl = list(ancPrbs = revAnc), ancPrbs = (fwdAnc + revAnc) / 2)
}
