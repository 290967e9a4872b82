# Writes, and draws, the posterior ancestry that Script.txt computes with PHASEEM.
# ancPrbs is a populations-by-SNPs matrix; name_file is <prefix>_ind_<n>_posterior.pdf.

# The text file that FileCleaner reads back: name_file ending in .txt, and for each population k
# a line "Haplotype <n> Population_ <k>" followed by its posterior at every SNP.
writePosterior <- function(name_file, ancPrbs) {
  n <- sub(".*_ind_(.*)_posterior\\.pdf$", "\\1", name_file)
  lines <- character(0)
  for (k in seq_len(nrow(ancPrbs))) {
    lines <- c(lines, paste("Haplotype", n, "Population_", k), paste(ancPrbs[k, ], collapse = " "))
  }
  writeLines(lines, sub("\\.pdf$", ".txt", name_file))
}

# The posterior of each population along the SNPs, one colour per population, into name_file.
plotPosterior <- function(name_file, ancPrbs, title) {
  colours <- seq_len(nrow(ancPrbs)) + 1
  pdf(name_file)
  matplot(t(ancPrbs), type = "l", lty = 1, col = colours, ylim = c(0, 1),
          xlab = "SNP", ylab = "Posterior probability", main = title)
  legend("topright", legend = paste("Population", seq_len(nrow(ancPrbs))), col = colours, lty = 1)
  dev.off()
}

# One haplotype of a trio-phased person
AncColPlotTrioPhasedNamed <- function(name_file, ancPrbs) {
  writePosterior(name_file, ancPrbs)
  plotPosterior(name_file, ancPrbs, basename(name_file))
}

AncColPlotTrioPhasedNamedNoGraphics <- writePosterior

# One stats-phased person: ancPrbs is already the mean over both haplotypes, so it is written and
# drawn the same way
AncColPlotStatsPhasedNamed_new <- AncColPlotTrioPhasedNamed
AncColPlotStatsPhasedNamedNoGraphics_new <- writePosterior
